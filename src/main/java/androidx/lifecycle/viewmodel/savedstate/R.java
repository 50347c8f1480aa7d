package androidx.lifecycle.viewmodel.savedstate;

public final class R {
  private R() {}

  public static final class id {
    public static final int view_tree_saved_state_registry_owner = 2131364008; // 0x7f0a08a8

    public static final int view_tree_view_model_store_owner = 2131364009; // 0x7f0a08a9
  }
}
