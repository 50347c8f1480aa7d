/*
 * Bound Kotlin function reference whose receiver is a SmartGridRecyclerView. Invoking it reads the
 * grid's Q0 content once and passes it to v0; while Q0 is null, invoking it does nothing.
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
public final class RefreshReference extends FunctionReference implements Function0 {
  @Override
  public Object invoke() {
    SmartGridRecyclerView view = (SmartGridRecyclerView) this.receiver;
    GPHContent content = view.Q0;
    if (content != null) {
      view.v0(content);
    }
    return Unit.INSTANCE;
  }

  public RefreshReference(SmartGridRecyclerView view) {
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
