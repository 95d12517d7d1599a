package gnu.mapping;

/** Stand-in for Kawa's gnu.mapping.Values: here only the empty result. */
public class Values
{
  public static final Values empty = new Values();
}
