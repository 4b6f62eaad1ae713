/*
 * Maps error-type constants to and from their numbers and their descriptor entries. Each constant
 * holds a position (index) and a number (value). Numbers skip 4, so from INVALID_PARAM on the
 * number runs one ahead of the position. valueOf(int) and the value map go from number to
 * constant, while getValueDescriptor and valueOf(dm) go through the position.
 */
package com.yahoo.arrow.network.pb;

import com.google.b.dl;
import com.google.b.dm;
import com.google.b.fj;
import com.google.b.gi;

public enum Common$PBError$ErrorType
            implements gi {
    NONE(0, 0), TIMEOUT(1, 1), INTERNAL(2, 2), NOT_FOUND(3, 3), INVALID_PARAM(4, 5), MISSING_PARAM(5, 6), LIMIT_EXCEEDED(6, 7),;

    public static final int NONE_VALUE = 0;
    public static final int TIMEOUT_VALUE = 1;
    public static final int INTERNAL_VALUE = 2;
    public static final int NOT_FOUND_VALUE = 3;
    public static final int INVALID_PARAM_VALUE = 5;
    public static final int MISSING_PARAM_VALUE = 6;
    public static final int LIMIT_EXCEEDED_VALUE = 7;

    @Override
    public final int getNumber() {
        return value;
    }

    /**
     * Returns null for any number without a constant, including 4 and negatives; 5 gives
     * INVALID_PARAM, which sits at position 4.
     */
    public static Common$PBError$ErrorType valueOf(int value) {
        switch (value) {
            case 0:
                return NONE;
            case 1:
                return TIMEOUT;
            case 2:
                return INTERNAL;
            case 3:
                return NOT_FOUND;
            case 5:
                return INVALID_PARAM;
            case 6:
                return MISSING_PARAM;
            case 7:
                return LIMIT_EXCEEDED;
            default:
                return null;
        }

    }

    public static fj<Common$PBError$ErrorType> internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Returned by internalGetValueMap and delegates to valueOf(int), so unknown numbers give null
     * here too.
     */
    private static fj<Common$PBError$ErrorType> internalValueMap = new fj<Common$PBError$ErrorType>() {
        @Override
        public Common$PBError$ErrorType findValueByNumber(int number) {
            return Common$PBError$ErrorType.valueOf(number);
        }

    };

    /**
     * Indexes e() by position, not by number, so INVALID_PARAM reads entry 4.
     */
    public final dm getValueDescriptor() {
        return (dm) getDescriptor().e()
                .get(index);
    }

    public final dl getDescriptorForType() {
        return getDescriptor();
    }

    /**
     * The type's descriptor is entry 0 of the i() list of Common$PBError's descriptor.
     */
    public static final dl getDescriptor() {
        return (dl) Common$PBError.getDescriptor().i()
                .get(0);
    }

    private static final Common$PBError$ErrorType[] VALUES = values();

    /**
     * Throws for a dm whose f() is another type's descriptor, then picks from VALUES, which is in
     * declaration order, so desc.a() must be 0 to 6.
     */
    public static Common$PBError$ErrorType valueOf(dm desc) {
        if (desc.f() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.a()];
    }

    private final int index;
    private final int value;

    private Common$PBError$ErrorType(int index, int value) {
        this.index = index;
        this.value = value;
    }

}
