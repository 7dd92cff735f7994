/*
 * Fluent animation builder for one weakly held view that forwards each call to an AnimatorImpl
 * chosen once per process by SDK level. Every call first resolves the view and does nothing once
 * the view has been collected, so implementations always receive a live view. From API 14 the
 * calls go to AnimatorHelperApi14, and from API 19 update listeners go to ListenerHelperApi19.
 * Below API 14, BaseImpl does not animate. Instead it posts one runnable per view that reports
 * start and end on the next looper pass, reading the listener from a view tag.
 */
package app.core;

import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class ViewAnimatorCompat
{
  /**
   * Shared by every instance and fixed when the class loads.
   */
  static AnimatorImpl IMPL;
  /**
   * -1 leaves the view's layer untouched. When it is 0 or more, ListenerWrapper switches the view
   * to a hardware layer at start, restores this type at end, and then resets it to -1.
   */
  private int layerType = -1;
  /**
   * Run by ListenerWrapper and by BaseImpl.fireEndActions around the listener's callbacks; null
   * skips them.
   */
  private Runnable startAction = null;
  private Runnable endAction = null;
  private WeakReference<View> viewRef;
  
  static
  {
    // The first matching level wins: SDK 17, for example, gets Api16Impl. Api18Impl adds nothing
    // to Api16Impl.
    if (Build.VERSION.SDK_INT >= 19) {
      IMPL = new Api19Impl();
    } else if (Build.VERSION.SDK_INT >= 18) {
      IMPL = new Api18Impl();
    } else if (Build.VERSION.SDK_INT >= 16) {
      IMPL = new Api16Impl();
    } else if (Build.VERSION.SDK_INT >= 14) {
      IMPL = new Api14Impl();
    } else {
      IMPL = new BaseImpl();
    }
  }
  
  ViewAnimatorCompat(View paramView)
  {
    // Held weakly so this builder does not keep the view alive.
    this.viewRef = new WeakReference(paramView);
  }
  
  /**
   * Like every setter here, it returns this for chaining even when the view has been collected and
   * the call did nothing.
   */
  public ViewAnimatorCompat setDuration(long paramLong)
  {
    View localView = this.viewRef.get();
    if (localView != null) {
      IMPL.setDuration(this, localView, paramLong);
    }
    return this;
  }
  
  public ViewAnimatorCompat alpha(float paramFloat)
  {
    View localView = this.viewRef.get();
    if (localView != null) {
      IMPL.alpha(this, localView, paramFloat);
    }
    return this;
  }
  
  public ViewAnimatorCompat translationX(float paramFloat)
  {
    View localView = this.viewRef.get();
    if (localView != null) {
      IMPL.translationX(this, localView, paramFloat);
    }
    return this;
  }
  
  public ViewAnimatorCompat translationY(float paramFloat)
  {
    View localView = this.viewRef.get();
    if (localView != null) {
      IMPL.translationY(this, localView, paramFloat);
    }
    return this;
  }
  
  public ViewAnimatorCompat setInterpolator(Interpolator paramInterpolator)
  {
    View localView = this.viewRef.get();
    if (localView != null) {
      IMPL.setInterpolator(this, localView, paramInterpolator);
    }
    return this;
  }
  
  public ViewAnimatorCompat rotation(float paramFloat)
  {
    View localView = this.viewRef.get();
    if (localView != null) {
      IMPL.rotation(this, localView, paramFloat);
    }
    return this;
  }
  
  public void start()
  {
    View localView = this.viewRef.get();
    if (localView != null) {
      IMPL.start(this, localView);
    }
  }
  
  /**
   * Under BaseImpl, cancel drops the pending callback and immediately reports start and end to the
   * listener, not a cancel.
   */
  public void cancel()
  {
    View localView = this.viewRef.get();
    if (localView != null) {
      IMPL.cancel(this, localView);
    }
  }
  
  public ViewAnimatorCompat setListener(ViewAnimatorListener paramViewAnimatorListener)
  {
    View localView = this.viewRef.get();
    if (localView != null) {
      IMPL.setListener(this, localView, paramViewAnimatorListener);
    }
    return this;
  }
  
  /**
   * Has an effect only from API 19. BaseImpl ignores it, and Api14Impl and Api16Impl inherit that
   * empty version.
   */
  public ViewAnimatorCompat setUpdateListener(ViewAnimatorUpdateListener paramViewAnimatorUpdateListener)
  {
    View localView = this.viewRef.get();
    if (localView != null) {
      IMPL.setUpdateListener(this, localView, paramViewAnimatorUpdateListener);
    }
    return this;
  }
  
  static class Api14Impl
    extends ViewAnimatorCompat.BaseImpl
  {
    WeakHashMap<View, Integer> layerMap = null;
    
    @Override
    public void alpha(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, float paramFloat)
    {
      AnimatorHelperApi14.alpha(paramView, paramFloat);
    }
    
    @Override
    public void cancel(ViewAnimatorCompat paramViewAnimatorCompat, View paramView)
    {
      AnimatorHelperApi14.cancel(paramView);
    }
    
    @Override
    public void rotation(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, float paramFloat)
    {
      AnimatorHelperApi14.rotation(paramView, paramFloat);
    }
    
    @Override
    public void setDuration(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, long paramLong)
    {
      AnimatorHelperApi14.setDuration(paramView, paramLong);
    }
    
    @Override
    public void setInterpolator(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, Interpolator paramInterpolator)
    {
      AnimatorHelperApi14.setInterpolator(paramView, paramInterpolator);
    }
    
    /**
     * Routing through the wrapper is what applies layerType and the start and end actions before
     * the real listener is called.
     */
    @Override
    public void setListener(final ViewAnimatorCompat paramViewAnimatorCompat, View paramView, ViewAnimatorListener paramViewAnimatorListener)
    {
      // the real listener is kept in a view tag and called from the wrapper
      paramView.setTag(2113929216, paramViewAnimatorListener);
      AnimatorHelperApi14.setListener(paramView, new ViewAnimatorCompat.Api14Impl.ListenerWrapper(paramViewAnimatorCompat));
    }
    
    @Override
    public void start(ViewAnimatorCompat paramViewAnimatorCompat, View paramView)
    {
      AnimatorHelperApi14.start(paramView);
    }
    
    @Override
    public void translationX(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, float paramFloat)
    {
      AnimatorHelperApi14.translationX(paramView, paramFloat);
    }
    
    @Override
    public void translationY(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, float paramFloat)
    {
      AnimatorHelperApi14.translationY(paramView, paramFloat);
    }
    
    /**
     * Reads the tag on every callback, so the listener most recently stored on the view is used. A
     * tag that is not a ViewAnimatorListener is ignored.
     */
    static class ListenerWrapper
      implements ViewAnimatorListener
    {
      ViewAnimatorCompat animator;
      
      ListenerWrapper(ViewAnimatorCompat paramViewAnimatorCompat)
      {
        this.animator = paramViewAnimatorCompat;
      }
      
      /**
       * Only forwards the cancel; the layer type and the start and end actions are not touched
       * here.
       */
      @Override
      public void onAnimationCancel(View paramView)
      {
        Object localObject = paramView.getTag(2113929216);
        ViewAnimatorListener localViewAnimatorListener = null;
        if ((localObject instanceof ViewAnimatorListener)) {
          localViewAnimatorListener = (ViewAnimatorListener)localObject;
        }
        if (localViewAnimatorListener != null) {
          localViewAnimatorListener.onAnimationCancel(paramView);
        }
      }
      
      @Override
      public void onAnimationEnd(View paramView)
      {
        // The layer is restored and layerType reset before endAction and the listener run, so both
        // already see the view's final layer.
        if (this.animator.layerType >= 0)
        {
          MeasureUtils.setLayerType(paramView, this.animator.layerType, null);
          this.animator.layerType = -1;
        }
        if (this.animator.endAction != null) {
          this.animator.endAction.run();
        }
        Object localObject = paramView.getTag(2113929216);
        ViewAnimatorListener localViewAnimatorListener = null;
        if ((localObject instanceof ViewAnimatorListener)) {
          localViewAnimatorListener = (ViewAnimatorListener)localObject;
        }
        if (localViewAnimatorListener != null) {
          localViewAnimatorListener.onAnimationEnd(paramView);
        }
      }
      
      @Override
      public void onAnimationStart(View paramView)
      {
        // The hardware layer is applied before startAction and the listener's onAnimationStart
        // run.
        if (this.animator.layerType >= 0) {
          MeasureUtils.setLayerType(paramView, View.LAYER_TYPE_HARDWARE, null);
        }
        if (this.animator.startAction != null) {
          this.animator.startAction.run();
        }
        Object localObject = paramView.getTag(2113929216);
        ViewAnimatorListener localViewAnimatorListener = null;
        if ((localObject instanceof ViewAnimatorListener)) {
          localViewAnimatorListener = (ViewAnimatorListener)localObject;
        }
        if (localViewAnimatorListener != null) {
          localViewAnimatorListener.onAnimationStart(paramView);
        }
      }
    }
  }
  
  /**
   * Registers the listener directly and sets no tag, so from API 16 the wrapper's layer and start
   * and end action handling is not applied.
   */
  static class Api16Impl
    extends ViewAnimatorCompat.Api14Impl
  {
    @Override
    public void setListener(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, ViewAnimatorListener paramViewAnimatorListener)
    {
      AnimatorHelperApi14.setListener(paramView, paramViewAnimatorListener);
    }
  }
  
  static class Api18Impl
    extends ViewAnimatorCompat.Api16Impl
  {}
  
  /**
   * The only implementation that passes an update listener on.
   */
  static class Api19Impl
    extends ViewAnimatorCompat.Api18Impl
  {
    @Override
    public void setUpdateListener(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, ViewAnimatorUpdateListener paramViewAnimatorUpdateListener)
    {
      ListenerHelperApi19.setUpdateListener(paramView, paramViewAnimatorUpdateListener);
    }
  }
  
  static class BaseImpl
    implements ViewAnimatorCompat.AnimatorImpl
  {
    /**
     * Created on first use and holds one reusable runnable per view. The keys are weak, so entries
     * disappear along with their views.
     */
    WeakHashMap<View, Runnable> runnableMap = null;
    
    private void cancelPending(View paramView)
    {
      if (this.runnableMap != null)
      {
        Runnable localRunnable = this.runnableMap.get(paramView);
        if (localRunnable != null) {
          paramView.removeCallbacks(localRunnable);
        }
      }
    }
    
    /**
     * Runs, in order: startAction, the listener's onAnimationStart and then onAnimationEnd, and
     * endAction. Both actions are read before any of them runs.
     */
    private void fireEndActions(ViewAnimatorCompat paramViewAnimatorCompat, View paramView)
    {
      Object localObject = paramView.getTag(2113929216);
      ViewAnimatorListener localViewAnimatorListener = null;
      if ((localObject instanceof ViewAnimatorListener)) {
        localViewAnimatorListener = (ViewAnimatorListener)localObject;
      }
      Runnable startAction = paramViewAnimatorCompat.startAction;
      Runnable endAction = paramViewAnimatorCompat.endAction;
      if (startAction != null) {
        startAction.run();
      }
      if (localViewAnimatorListener != null)
      {
        localViewAnimatorListener.onAnimationStart(paramView);
        localViewAnimatorListener.onAnimationEnd(paramView);
      }
      if (endAction != null) {
        endAction.run();
      }
      // Removing the entry makes the next property call create a fresh runnable.
      if (this.runnableMap != null) {
        this.runnableMap.remove(paramView);
      }
    }
    
    /**
     * Reuses the view's runnable and removes any copy still queued before posting it again, so
     * chained calls run it once. For example, alpha().translationY().start() posts the same
     * runnable three times but it fires one time.
     */
    private void schedulePending(ViewAnimatorCompat paramViewAnimatorCompat, View paramView)
    {
      Runnable localRunnable = null;
      if (this.runnableMap != null) {
        localRunnable = this.runnableMap.get(paramView);
      }
      if (localRunnable == null)
      {
        localRunnable = new PendingRunnable(paramViewAnimatorCompat, paramView);
        if (this.runnableMap == null) {
          this.runnableMap = new WeakHashMap();
        }
        this.runnableMap.put(paramView, localRunnable);
      }
      paramView.removeCallbacks(localRunnable);
      paramView.post(localRunnable);
    }
    
    /**
     * The target value is ignored: without animation support, each property call only schedules
     * the final callbacks.
     */
    @Override
    public void alpha(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, float paramFloat)
    {
      schedulePending(paramViewAnimatorCompat, paramView);
    }
    
    @Override
    public void cancel(ViewAnimatorCompat paramViewAnimatorCompat, View paramView)
    {
      // The queued runnable is removed first, so the callbacks fire here and not again on the next
      // looper pass.
      cancelPending(paramView);
      fireEndActions(paramViewAnimatorCompat, paramView);
    }
    
    @Override
    public void rotation(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, float paramFloat)
    {
      schedulePending(paramViewAnimatorCompat, paramView);
    }
    
    /**
     * Duration and interpolator have no meaning without animation support, so both setters are
     * empty.
     */
    @Override
    public void setDuration(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, long paramLong) {}
    
    @Override
    public void setInterpolator(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, Interpolator paramInterpolator) {}
    
    @Override
    public void setListener(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, ViewAnimatorListener paramViewAnimatorListener)
    {
      // The tag is how fireEndActions finds the listener later.
      paramView.setTag(2113929216, paramViewAnimatorListener);
    }
    
    @Override
    public void setUpdateListener(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, ViewAnimatorUpdateListener paramViewAnimatorUpdateListener) {}
    
    @Override
    public void start(ViewAnimatorCompat paramViewAnimatorCompat, View paramView)
    {
      schedulePending(paramViewAnimatorCompat, paramView);
    }
    
    @Override
    public void translationX(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, float paramFloat)
    {
      schedulePending(paramViewAnimatorCompat, paramView);
    }
    
    @Override
    public void translationY(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, float paramFloat)
    {
      schedulePending(paramViewAnimatorCompat, paramView);
    }
    
    /**
     * An inner class so it can call this BaseImpl's fireEndActions. It holds the view weakly and
     * does nothing if the view has been collected before it runs.
     */
    class PendingRunnable
      implements Runnable
    {
      ViewAnimatorCompat animator;
      WeakReference<View> viewRef;
      
      private PendingRunnable(ViewAnimatorCompat paramViewAnimatorCompat, View paramView)
      {
        this.viewRef = new WeakReference(paramView);
        this.animator = paramViewAnimatorCompat;
      }
      
      @Override
      public void run()
      {
        View localView = this.viewRef.get();
        if (localView != null) {
          ViewAnimatorCompat.BaseImpl.this.fireEndActions(this.animator, localView);
        }
      }
    }
  }
  
  /**
   * Each method receives the builder, for its layer type and actions, and the view already
   * resolved from the weak reference.
   */
  interface AnimatorImpl
  {
    void alpha(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, float paramFloat);
    
    void cancel(ViewAnimatorCompat paramViewAnimatorCompat, View paramView);
    
    void rotation(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, float paramFloat);
    
    void setDuration(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, long paramLong);
    
    void setInterpolator(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, Interpolator paramInterpolator);
    
    void setListener(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, ViewAnimatorListener paramViewAnimatorListener);
    
    void setUpdateListener(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, ViewAnimatorUpdateListener paramViewAnimatorUpdateListener);
    
    void start(ViewAnimatorCompat paramViewAnimatorCompat, View paramView);
    
    void translationX(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, float paramFloat);
    
    void translationY(ViewAnimatorCompat paramViewAnimatorCompat, View paramView, float paramFloat);
  }
}
