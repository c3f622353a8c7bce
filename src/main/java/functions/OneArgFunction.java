/*
 * A Kotlin-compatible function type taking one argument and returning R.
 */
package functions;

public interface OneArgFunction<P1, R> extends kotlin.Function<R> {
    R invoke(P1 p1);
}
