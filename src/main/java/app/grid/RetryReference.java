/*
 * Bound Kotlin function reference to a SmartGridRecyclerView that behaves exactly like
 * RefreshReference: invoking it passes the grid's current Q0 content to v0 when Q0 is non-null.
 */
package app.grid;

import com.giphy.sdk.ui.pagination.GPHContent;
import com.giphy.sdk.ui.universallist.SmartGridRecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/** Kotlin function reference to the grid's refresh(). */
public final class RetryReference extends FunctionReference implements Function0 {
  @Override
  public Object invoke() {
    SmartGridRecyclerView view = (SmartGridRecyclerView) this.receiver;
    GPHContent content = view.Q0;
    if (content != null) {
      view.v0(content);
    }
    return Unit.INSTANCE;
  }

  public RetryReference(SmartGridRecyclerView view) {
    super(0, view);
  }

  @Override
  public final KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(SmartGridRecyclerView.class);
  }

  @Override
  public final String getSignature() {
    return "refresh()V";
  }

  @Override
  public final String getName() {
    return "refresh";
  }
}
