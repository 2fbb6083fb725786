// Stand-in for Pix's Options under its shrunk name com.fxn.pix.a_2 (Mode as a_2.a_3): the same settings as Options, each setter returning a_2.
package com.fxn.pix;

public class a_2 extends Options {

    public enum a_3 {
        Picture
    }

    protected a_2() {
    }

    public static a_2 j() {
        return new a_2();
    }

    @Override
    public a_2 s(int requestCode) {
        return (a_2) super.s(requestCode);
    }

    @Override
    public a_2 m(int count) {
        return (a_2) super.m(count);
    }

    @Override
    public a_2 o(boolean frontfacing) {
        return (a_2) super.o(frontfacing);
    }

    @Override
    public a_2 n(boolean excludeVideos) {
        return (a_2) super.n(excludeVideos);
    }

    public a_2 p(a_3 mode) {
        return (a_2) setMode(Mode.valueOf(mode.name()));
    }

    @Override
    public a_2 u(int seconds) {
        return (a_2) super.u(seconds);
    }

    @Override
    public a_2 t(int screenOrientation) {
        return (a_2) super.t(screenOrientation);
    }

    @Override
    public a_2 q(String path) {
        return (a_2) super.q(path);
    }
}
