// Stand-in for RxJava 2's Predicate (io.reactivex.functions.Predicate) under its shrunk name sb.e_2.
package sb;

public interface e_2<T> {

    boolean test(T t) throws Exception;
}
