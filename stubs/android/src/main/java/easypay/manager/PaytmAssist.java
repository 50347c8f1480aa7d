package easypay.manager;

/** Stand-in for the payment assist SDK's session holder, which can't be had here. */
public class PaytmAssist {
    private static final PaytmAssist INSTANCE = new PaytmAssist();

    private String txnBank = "";

    public static PaytmAssist getAssistInstance() {
        return INSTANCE;
    }

    /** The bank of the transaction in progress, "" when none is. */
    public String geTxnBank() {
        return txnBank;
    }

    public void setTxnBank(String bank) {
        txnBank = bank == null ? "" : bank;
    }
}
