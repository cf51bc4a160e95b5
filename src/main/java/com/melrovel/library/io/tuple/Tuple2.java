/*
 * Mutable pair exposing two public fields of independent types, _1 and _2.
 */
package com.melrovel.library.io.tuple;

/**
 * 两元组，比较繁琐，可以自己构造个泛型结构
 */
public class Tuple2<T, K> {
    public T _1;
    public K _2;
    public Tuple2(T t,K k){
        this._1 = t;
        this._2 = k;
    }

    public Tuple2() {
    }
}
