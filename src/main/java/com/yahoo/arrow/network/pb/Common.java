/*
 * Builds the root descriptor once, at class load, and caches a descriptor and an ev table for each
 * of five types in static fields. The static block passes descriptorData to dq.a, whose callback
 * stores the root in descriptor. The later steps then read it through getDescriptor() and take g()
 * entries 0 to 4 in a fixed order. Each entry is paired with an ev built from a list of names.
 */
package com.yahoo.arrow.network.pb;

import com.google.b.df;
import com.google.b.dq;
import com.google.b.dr;
import com.google.b.eb;
import com.google.b.ev;

public final class Common {
    private Common() {
    }

    /**
     * Has an empty body, so calling it leaves the registry as it was.
     */
    public static void registerAllExtensions(eb registry) {
    }

    /**
     * One descriptor and ev pair per type, assigned once in the static block; the ev fields are
     * not final.
     */
    static final df internal_static_arrow_PBQualityOfService_descriptor;
    static ev internal_static_arrow_PBQualityOfService_fieldAccessorTable;
    static final df internal_static_arrow_PBUser_descriptor;
    static ev internal_static_arrow_PBUser_fieldAccessorTable;
    static final df internal_static_arrow_PBError_descriptor;
    static ev internal_static_arrow_PBError_fieldAccessorTable;
    static final df internal_static_arrow_PBUserAgent_descriptor;
    static ev internal_static_arrow_PBUserAgent_fieldAccessorTable;
    static final df internal_static_arrow_PBProfilePic_descriptor;
    static ev internal_static_arrow_PBProfilePic_fieldAccessorTable;
    static dq descriptor;

    public static dq getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = new String[]{"",
                ""};

        // The callback stores root in descriptor and returns null. Every line below reads
        // descriptor through getDescriptor(), so it has to be set by the time dq.a returns.
        dq.a(descriptorData, new dq[0], new dr() {
            @Override
            public eb assignDescriptors(dq root) {
                descriptor = root;
                return null;
            }
        }
        );
        // The position in g() decides which type each field receives, so changing the g() order
        // without changing the indexes 0 to 4 here would mix up the types.
        internal_static_arrow_PBQualityOfService_descriptor = (df) getDescriptor().g()
                .get(0);
        internal_static_arrow_PBQualityOfService_fieldAccessorTable = new ev(internal_static_arrow_PBQualityOfService_descriptor,
                new String[]{"Level", "Uuid"});
        internal_static_arrow_PBUser_descriptor = (df) getDescriptor().g()
                .get(1);
        internal_static_arrow_PBUser_fieldAccessorTable = new ev(internal_static_arrow_PBUser_descriptor,
                new String[]{"", "Username"});
        internal_static_arrow_PBError_descriptor = (df) getDescriptor().g()
                .get(2);
        internal_static_arrow_PBError_fieldAccessorTable = new ev(internal_static_arrow_PBError_descriptor,
                new String[]{"Type", "Param"});
        internal_static_arrow_PBUserAgent_descriptor = (df) getDescriptor().g()
                .get(3);
        internal_static_arrow_PBUserAgent_fieldAccessorTable = new ev(internal_static_arrow_PBUserAgent_descriptor,
                new String[]{"", "OsFamily", "OsVersion", "AppVersion"});
        internal_static_arrow_PBProfilePic_descriptor = (df) getDescriptor().g()
                .get(4);
        internal_static_arrow_PBProfilePic_fieldAccessorTable = new ev(internal_static_arrow_PBProfilePic_descriptor,
                new String[]{"Small", "Large"});
    }
}
