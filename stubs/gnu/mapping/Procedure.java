package gnu.mapping;

/** Stand-in for Kawa's gnu.mapping.Procedure: something that can be applied to arguments. */
public interface Procedure
{
  /**
   * An interface here; in Kawa, Procedure is an abstract class.
   */
  Object applyN(Object[] args) throws Throwable;

  default Object apply1(Object arg1) throws Throwable
  {
    return applyN(new Object[] { arg1 });
  }

  default Object apply2(Object arg1, Object arg2) throws Throwable
  {
    return applyN(new Object[] { arg1, arg2 });
  }
}
