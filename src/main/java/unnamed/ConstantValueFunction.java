package unnamed;

import kotlin.jvm.internal.Lambda;

/**
 * This function returns the stored value unchanged; both known modes behave the same.
 */
public final class ConstantValueFunction extends Lambda implements k.y.c.a {
    public final int mode;
    public final Object value;

    @Override
    public final Object d() {
        switch (mode) {
            case 0:
                return value;

            case 1:
                return value;

            default:
                throw null;

        }
    }

    public ConstantValueFunction(int mode, Object value) {
        // Zero is passed to the superclass as the arity, because d takes no arguments.
        super(0);
        this.mode = mode;
        this.value = value;
    }
}
