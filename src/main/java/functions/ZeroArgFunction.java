/*
 * A Kotlin-compatible function type taking no arguments and returning R.
 */
package functions;

public interface ZeroArgFunction<R> extends kotlin.Function<R> {
    R invoke();
}
