package gnu.expr;

import gnu.mapping.CallContext;

/** Stand-in for Kawa's gnu.expr.ModuleBody: compiled blocks whose procedures a ModuleMethod calls by selector. */
public abstract class ModuleBody
{
  public Object apply1(ModuleMethod proc, Object arg1) throws Throwable
  {
    throw new IllegalArgumentException("no procedure " + proc.selector + " of one argument");
  }

  /** Returns 0 when proc takes arg1, after leaving both in ctx; anything else is no match. */
  public int match1(ModuleMethod proc, Object arg1, CallContext ctx)
  {
    return -1;
  }
}
