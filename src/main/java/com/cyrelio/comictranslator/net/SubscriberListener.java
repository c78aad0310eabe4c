/*
 * Callback contract delivering completion, errors and results, each with a net type and message.
 */
package com.cyrelio.comictranslator.net;

import com.cyrelio.comictranslator.Constant;

public interface SubscriberListener<T> {
    void onCompleted(Constant.NetType netType, String msg);
    void onError(Throwable e, Constant.NetType netType, String msg);
    void onNext(T t, Constant.NetType netType, String msg);
}
