/*
 * Rx function that maps every Throwable it receives to a null JsonObject, keeping a reference to
 * its ContactSearcher.
 */
package com.yahoo.arrow;

import com.google.gson.JsonObject;

import rx.functions.Func1;

class ErrorToJsonMapper implements Func1<Throwable, JsonObject> {
    ErrorToJsonMapper(ContactSearcher owner) {
        this.owner = owner;
    }

    @Override
    public JsonObject call(Throwable throwable) {
        return null;
    }

    final ContactSearcher owner;
}
