package com.ebay.app.common.utils.functions;

/**
 * A test on a value of type T that answers with a value of type R.
 */
public interface Predicate<T, R> {
    R test(T t);
}
