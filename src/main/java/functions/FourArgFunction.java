/*
 * A Kotlin-compatible function type taking four arguments and returning R.
 */
package functions;

public interface FourArgFunction<P1, P2, P3, P4, R> extends kotlin.Function<R> {
    R invoke(P1 p1, P2 p2, P3 p3, P4 p4);
}
