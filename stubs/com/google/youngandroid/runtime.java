package com.google.youngandroid;

import gnu.lists.LList;
import gnu.mapping.Procedure;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

/**
 * Stand-in for App Inventor's YAIL runtime, with the members that the compiled screens here call:
 * primitives called with their arguments coerced to the declared types, the list primitives, the
 * current screen's environment of global variables and components, and runtime errors.
 */
public class runtime
{
  public static final Object $Stthe$Mnnull$Mnvalue$St = null;

  /**
   * One map for the whole process, not one environment per screen as in App Inventor.
   */
  private static final HashMap<Object, Object> formEnvironment = new HashMap<>();

  /** A runtime error of the blocks, carrying its message and its error type. */
  public static class YailRuntimeError extends RuntimeException
  {
    public final String errorType;

    public YailRuntimeError(String message, String errorType)
    {
      super(message);
      this.errorType = errorType;
    }
  }

  public static Object signalRuntimeError(Object message, Object errorType)
  {
    throw new YailRuntimeError(String.valueOf(message), String.valueOf(errorType));
  }

  public static String getDisplayRepresentation(Object value)
  {
    return String.valueOf(value);
  }

  /** Binds name, a global variable or a component of the current screen, to value. */
  public static void addToCurrentFormEnvironment(Object name, Object value)
  {
    formEnvironment.put(name, value);
  }

  public static Object lookupGlobalVarInCurrentFormEnvironment(Object name, Object defaultValue)
  {
    return formEnvironment.getOrDefault(name, defaultValue);
  }

  /** Applies primitive to args coerced to types ("number", "list", "text" or "any"). */
  public static Object callYailPrimitive(Object primitive, Object args, Object types, Object name)
    throws Throwable
  {
    LList values = (LList) args;
    Object[] coerced = new Object[values.size()];
    try {
      for (int i = 0; i < coerced.length; i++)
        coerced[i] = coerce(values.get(i), String.valueOf(((LList) types).get(i)));
    } catch (IllegalArgumentException e) {
      return signalRuntimeError("The operation " + name + " cannot accept the arguments: " + values,
        "Bad arguments to " + name);
    }
    return ((Procedure) primitive).applyN(coerced);
  }

  private static Object coerce(Object value, String type)
  {
    switch (type) {
    case "number":
      if (value instanceof Number)
        return value;
      String text = String.valueOf(value).trim();
      return text.matches("-?\\d+") ? (Object) Long.valueOf(text) : Double.valueOf(text);
    case "list":
      if (!(value instanceof LList))
        throw new IllegalArgumentException();
      return value;
    case "text":
      return getDisplayRepresentation(value);
    default:
      return value;
    }
  }

  /** The zero-based place of item number args[1] (counting from 1) in the list args[0]. */
  private static int index(Object[] args, String operation)
  {
    LList list = (LList) args[0];
    int index = ((Number) args[1]).intValue();
    if (index < 1 || index > list.size())
      signalRuntimeError(operation + ": Attempt to use item number " + index + " of a list of length "
        + list.size() + ": " + list, "Invalid list operation");
    return index - 1;
  }

  public static final Procedure yail$Mnlist$Mnget$Mnitem = args ->
    ((LList) args[0]).get(index(args, "Select list item"));

  public static final Procedure yail$Mnlist$Mnset$Mnitem$Ex = args ->
    ((LList) args[0]).set(index(args, "Replace list item"), args[2]);

  public static final Procedure yail$Mnlist$Mnlength = args -> ((LList) args[0]).size();

  public static final Procedure yail$Mnlist$Mnadd$Mnto$Mnlist$Ex = args ->
    ((LList) args[0]).addAll(Arrays.asList(args).subList(1, args.length));

  public static final Procedure make$Mnyail$Mnlist = LList::makeList;

  /**
   * Only numbers are compared by value here; App Inventor's yail-equal? also matches a number with
   * text that reads as that number.
   */
  public static final Procedure yail$Mnequal$Qu = args ->
    args[0] instanceof Number && args[1] instanceof Number
      ? ((Number) args[0]).doubleValue() == ((Number) args[1]).doubleValue()
      : Objects.equals(args[0], args[1]);

  /** Reads property args[1] of the component that the current screen holds under the name args[0]. */
  public static final Procedure get$Mnproperty = args -> {
    Object component = formEnvironment.get(args[0]);
    return component.getClass().getMethod("get" + args[1]).invoke(component);
  };

  /** Calls body with each whole number from start to end inclusive, by step. */
  public static Object yailForRange(Object body, Object start, Object end, Object step) throws Throwable
  {
    // Only counts upward while i <= end; App Inventor's for range also counts down when the step
    // is negative.
    for (long i = ((Number) start).longValue(); i <= ((Number) end).longValue(); i += ((Number) step).longValue())
      ((Procedure) body).apply1(i);
    return null;
  }
}
