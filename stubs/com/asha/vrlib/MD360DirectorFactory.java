// Stand-in for the VR library's director factory.
package com.asha.vrlib;

public abstract class MD360DirectorFactory {

    public abstract MD360Director createDirector(int index);

    public static class OrthogonalImpl extends MD360DirectorFactory {
        @Override
        public MD360Director createDirector(int index) {
            return new MD360Director(new MD360Director.Builder());
        }
    }
}
