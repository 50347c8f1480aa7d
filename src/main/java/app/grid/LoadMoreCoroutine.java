/*
 * Coroutine body that SmartGridAdapter.onBindViewHolder launches on the main dispatcher after each
 * bind; each run calls the adapter's onLoadMore once. create builds a fresh copy bound to the
 * given scope, and the coroutine machinery then runs invokeSuspend on it.
 */
package app.grid;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
   c = "com.giphy.sdk.ui.universallist.SmartGridAdapter$onBindViewHolder$3",
   f = "SmartGridAdapter.kt",
   l = {},
   m = "invokeSuspend"
)
public final class LoadMoreCoroutine extends SuspendLambda implements Function2 {
   public CoroutineScope scope;
   public final SmartGridAdapter adapter;

   @Override
   public final Object invokeSuspend(Object result) {
      v.d.a.a.a.d3(result);
      this.adapter.onLoadMore.invoke();
      return Unit.INSTANCE;
   }

   @Override
   public final Object invoke(Object scopeObject, Object completionObject) {
      Continuation completion = (Continuation)completionObject;
      SmartGridAdapter adapter = this.adapter;
      completion.getContext();
      CoroutineScope coroutineScope = (CoroutineScope)scopeObject;
      Unit unit = Unit.INSTANCE;
      v.d.a.a.a.d3(unit);
      adapter.onLoadMore.invoke();
      return unit;
   }

   public LoadMoreCoroutine(SmartGridAdapter adapter, Continuation completion) {
      super(2, completion);
      this.adapter = adapter;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // A new instance per launch keeps the scope field of one run separate from any other run.
      LoadMoreCoroutine coroutine = new LoadMoreCoroutine(this.adapter, completion);
      coroutine.scope = (CoroutineScope)value;
      return (Continuation<Unit>)(Continuation)coroutine;
   }
}
