/*
 * Maps the three level constants to and from their numbers and their descriptor entries. Numbers
 * start at 1 while positions start at 0, so each number is the position plus one. valueOf(int) and
 * the value map go from number to constant, while getValueDescriptor and valueOf(dm) use the
 * position.
 */
package com.yahoo.arrow.network.pb;

import com.google.b.dl;
import com.google.b.dm;
import com.google.b.fj;
import com.google.b.gi;

public enum Common$PBQualityOfService$Level
            implements gi {
    AT_MOST_ONCE(0, 1), AT_LEAST_ONCE(1, 2), EXACTLY_ONCE(2, 3),;

    public static final int AT_MOST_ONCE_VALUE = 1;
    public static final int AT_LEAST_ONCE_VALUE = 2;
    public static final int EXACTLY_ONCE_VALUE = 3;

    @Override
    public final int getNumber() {
        return value;
    }

    /**
     * 0 and anything above 3 give null; 2 gives AT_LEAST_ONCE.
     */
    public static Common$PBQualityOfService$Level valueOf(int value) {
        switch (value) {
            case 1:
                return AT_MOST_ONCE;
            case 2:
                return AT_LEAST_ONCE;
            case 3:
                return EXACTLY_ONCE;
            default:
                return null;
        }

    }

    public static fj<Common$PBQualityOfService$Level> internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Delegates to valueOf(int), so unknown numbers give null here as well.
     */
    private static fj<Common$PBQualityOfService$Level> internalValueMap = new fj<Common$PBQualityOfService$Level>() {
        @Override
        public Common$PBQualityOfService$Level findValueByNumber(int number) {
            return Common$PBQualityOfService$Level.valueOf(number);
        }

    };

    public final dm getValueDescriptor() {
        // Indexes e() by position, so EXACTLY_ONCE reads entry 2 although its number is 3.
        return (dm) getDescriptor().e()
                .get(index);
    }

    public final dl getDescriptorForType() {
        return getDescriptor();
    }

    /**
     * Entry 0 of the i() list of Common$PBQualityOfService's descriptor.
     */
    public static final dl getDescriptor() {
        return (dl) Common$PBQualityOfService.getDescriptor().i()
                .get(0);
    }

    private static final Common$PBQualityOfService$Level[] VALUES = values();

    /**
     * Only accepts a dm from this type's descriptor, and desc.a() must fall in 0..2 to index
     * VALUES.
     */
    public static Common$PBQualityOfService$Level valueOf(dm desc) {
        if (desc.f() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.a()];
    }

    private final int index;
    private final int value;

    private Common$PBQualityOfService$Level(int index, int value) {
        this.index = index;
        this.value = value;
    }

}
