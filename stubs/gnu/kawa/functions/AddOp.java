package gnu.kawa.functions;

import gnu.mapping.Procedure;

/** Stand-in for Kawa's gnu.kawa.functions.AddOp: the + procedure, whole when every argument is whole. */
public class AddOp
{
  public static final Procedure $Pl = args -> {
    double sum = 0;
    boolean whole = true;
    for (Object x : args) {
      // Adds in double, unlike Kawa's exact integer sums.
      sum += ((Number) x).doubleValue();
      whole &= x instanceof Long || x instanceof Integer;
    }
    return whole ? (Object) (long) sum : sum;
  };
}
