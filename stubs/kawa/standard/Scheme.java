package kawa.standard;

import gnu.mapping.Procedure;

/** Stand-in for Kawa's kawa.standard.Scheme: the numeric < procedure. */
public class Scheme
{
  public static final Procedure numLss = args ->
    ((Number) args[0]).doubleValue() < ((Number) args[1]).doubleValue();
}
