package gnu.mapping;

/** Stand-in for Kawa's gnu.mapping.CallContext: the procedure and argument that a match leaves for the call. */
public class CallContext
{
  public Object value1;
  public Procedure proc;
  public int pc;
}
