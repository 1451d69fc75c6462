package com.BririVik;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test shadow standing in for a device's resource lookup by "@type/name": the app looks up its themed drawables as
 * getIdentifier("@drawable/x_theme_1", null, package); a device drops the '@', Robolectric's lookup does not.
 */
@Implements(Resources.class)
public class AtResourceNames extends ShadowResources {
    @RealObject
    private Resources real;

    @Implementation
    protected int getIdentifier(String name, String defType, String defPackage) {
        String n = name != null && name.startsWith("@") ? name.substring(1) : name;
        return reflector(Direct_.class, real).getIdentifier(n, defType, defPackage);
    }

    @ForType(Resources.class)
    interface Direct_ {
        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }
}
