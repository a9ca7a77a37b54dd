/*
 * Looks up hidden framework methods by reflection once, at construction, and keeps handles to
 * those that exist. showSoftInput prefers the hidden unchecked keyboard call and falls back to the
 * public InputMethodManager API whenever that handle is missing or the call throws.
 */
package com.quadanor.market.views;

import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import java.lang.reflect.Method;

final class SoftInputReflector {
   /**
    * Each handle stays null when the running platform lacks the method, so any use must check for
    * null first.
    */
   private Method doBeforeTextChangedMethod;
   private Method doAfterTextChangedMethod;
   private Method ensureImeVisibleMethod;
   private Method showSoftInputUncheckedMethod;

   SoftInputReflector() {
      try {
         // getDeclaredMethod finds private members of AutoCompleteTextView itself, and
         // setAccessible lets them be invoked.
         this.doBeforeTextChangedMethod = AutoCompleteTextView.class.getDeclaredMethod("doBeforeTextChanged", new Class[0]);
         this.doBeforeTextChangedMethod.setAccessible(true);
      } catch (NoSuchMethodException e) {
         ;
      }

      try {
         this.doAfterTextChangedMethod = AutoCompleteTextView.class.getDeclaredMethod("doAfterTextChanged", new Class[0]);
         this.doAfterTextChangedMethod.setAccessible(true);
      } catch (NoSuchMethodException e) {
         ;
      }

      try {
         // getMethod only finds public methods, inherited ones included; a missing method leaves
         // the handle null.
         this.ensureImeVisibleMethod = AutoCompleteTextView.class.getMethod("ensureImeVisible", new Class[]{Boolean.TYPE});
         this.ensureImeVisibleMethod.setAccessible(true);
      } catch (NoSuchMethodException e) {
         ;
      }

      try {
         this.showSoftInputUncheckedMethod = InputMethodManager.class.getMethod("showSoftInputUnchecked", new Class[]{Integer.TYPE, ResultReceiver.class});
         this.showSoftInputUncheckedMethod.setAccessible(true);
      } catch (NoSuchMethodException e) {
         ;
      }
   }

   final void showSoftInput(InputMethodManager inputMethodManager, View view) {
      if(this.showSoftInputUncheckedMethod != null) {
         try {
            Method method = this.showSoftInputUncheckedMethod;
            Object[] args = new Object[2];
            // Arguments are flags 0 and no result receiver.
            args[0] = Integer.valueOf(0);
            args[1] = null;
            method.invoke(inputMethodManager, args);
            return;
         } catch (Exception e) {
            // fall back to the public API below
         }
      }

      // The public call needs the view that should receive input; flags 0 request a plain show.
      inputMethodManager.showSoftInput(view, 0);
   }
}
