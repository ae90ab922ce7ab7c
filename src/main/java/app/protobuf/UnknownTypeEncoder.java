package app.protobuf;

import bb.b_2;
import bb.d_2;
import bb.e_2;

public final class UnknownTypeEncoder implements d_2 {
    public static final UnknownTypeEncoder INSTANCE = new UnknownTypeEncoder();

    @Override
    public final void a(Object obj, Object context) {
        e_2 encoderContext = (e_2) context;
        throw new b_2("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }
}
