package co.enhance.core;

/** Stand-in for the ad framework's data consent: its status, and the way that it was given. */
public class DataConsent {
    public enum Status { UNKNOWN, GIVEN, REFUSED }

    public enum Type { API }
}
