/*
 * Values for the request's responseType; toString() gives the lowercase wire string, such as
 * "assigned", that ParameterProvider sends.
 */
package com.yahoo.a.a.a.fetch;

public enum ResponseType
{
    ASSIGNED("assigned"),
    ALL("all");

    private final String value;

    private ResponseType(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return value;
    }
}
