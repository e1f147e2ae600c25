/*
 * One-argument Kotlin function object: invoke casts its argument to Number, passes the double
 * value to acceptValue, which does nothing, and returns Unit.
 */
package com.lorretec.cameraview;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

 public final class AspectRatioLambda extends Lambda implements Function1 {
   public static final AspectRatioLambda INSTANCE = new AspectRatioLambda();
   public AspectRatioLambda() {
      super(1);
   }

   @Override
   public Object invoke(Object o) {
      // A non-Number argument throws ClassCastException here.
      double ratio =  ((Number) o).doubleValue();
      acceptValue(ratio);
      return Unit.INSTANCE;
   }

   public final void acceptValue(double ratio) {
   }
}
