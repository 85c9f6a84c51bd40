/*
 * Generic result callback: onFail receives an error message, and onSuccess receives the parsed
 * data of type T.
 */
package com.quarizo.network;

public interface ServiceCallBack<T> {

    void onFail(String message);

    void onSuccess(T data);
}
