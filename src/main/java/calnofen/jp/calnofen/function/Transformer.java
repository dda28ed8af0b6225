/*
 * Declares a single-method conversion from a value of type T to a result of type R.
 */
package calnofen.jp.calnofen.function;

public interface Transformer<T, R> {
	R apply(T value);
}
