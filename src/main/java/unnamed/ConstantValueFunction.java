package unnamed;

import kotlin.jvm.internal.Lambda;

/**
 * This function returns the stored value unchanged; both known modes behave the same.
 */
public final class ConstantValueFunction extends Lambda implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final Object value;

    @Override
    public final Object invoke() {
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
        // Zero is passed to the superclass as the arity, because invoke takes no arguments.
        super(0);
        this.mode = mode;
        this.value = value;
    }
}
