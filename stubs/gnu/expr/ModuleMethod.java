/*
 * Calls its module with exactly one argument, where Kawa's ModuleMethod accepts any number of
 * arguments.
 */
package gnu.expr;

import gnu.mapping.CallContext;
import gnu.mapping.Procedure;

/** Stand-in for Kawa's gnu.expr.ModuleMethod: a procedure of a ModuleBody, picked by its selector. */
public class ModuleMethod implements Procedure
{
  public final ModuleBody module;
  public final int selector;

  public ModuleMethod(ModuleBody module, int selector, Object name, int numArgs)
  {
    this.module = module;
    this.selector = selector;
  }

  @Override
  public Object applyN(Object[] args) throws Throwable
  {
    CallContext ctx = new CallContext();
    if (args.length != 1 || module.match1(this, args[0], ctx) != 0)
      throw new IllegalArgumentException("wrong arguments to procedure " + selector);
    return module.apply1((ModuleMethod) ctx.proc, ctx.value1);
  }
}
