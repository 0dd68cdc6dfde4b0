/*
 * Declares one permission-name string constant inside a nested permission class.
 */
package com.priledor.layout;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE="com.samplecompany.Envision2k19.permission.C2D_MESSAGE";
    }
}
