/*
 * Sends a periodic heartbeat. init creates a single-thread scheduled executor that runs this
 * object's run method after 2000 ms and then every connectTimeout milliseconds. Each run passes
 * pingData to the registered PingControl. The period is read only when init schedules, and run
 * calls nativePingControl, so the setters must be called before init or before the first tick.
 * destroyHeartBeat shuts the executor down and clears the field, so a later init can start again.
 */
package com.baidu.algota.net;

import android.util.Log;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LongSpeechHeartBeat extends Thread {
   public static Interceptable $ic;
   public static final String TAG = "LongSpeechHeartBeat";
   public transient FieldHolder $fh;
   /**
    * The scheduling period in milliseconds. The constructor sets it to 1000.
    */
   public int connectTimeout;
   /**
    * Null while no heartbeat is scheduled. init creates it and destroyHeartBeat clears it.
    */
   public ScheduledExecutorService heartThreadService;
   public LongSpeechHeartBeat$PingControl nativePingControl;
   public byte[] pingData;

   public LongSpeechHeartBeat() {
      super();
      // Assigned before the interceptor check, so the default holds even when the interceptor runs
      // the constructor body.
      this.connectTimeout = 1000;
      Interceptable interceptable = $ic;
      // An interceptor is told about construction. When bit 1 of context.flag is set, it receives
      // this instance and runs its own constructor body.
      if (interceptable != null) {
         InitContext context = TitanRuntime.newInitContext();
         interceptable.invokeUnInit(65536, context);
         int flag = context.flag;
         if ((flag & 1) != 0) {
            int i = flag & 2;
            context.thisArg = this;
            interceptable.invokeInitBody(65536, context);
         }
      }
   }

   public int destroyHeartBeat() {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InterceptResult result = interceptable.invokeV(1048576, this);
         if (result != null) {
            return result.intValue;
         }
      }

      // shutdownNow interrupts a ping that is running and drops pending ticks. Nulling the field
      // lets a later init schedule again, and a second destroy does nothing.
      synchronized(this) {
         ExecutorService heartThreadService = this.heartThreadService;
         if (heartThreadService != null && !heartThreadService.isShutdown()) {
            Log.i("LongSpeechHeartBeat", "shutdownlongSpeech");
            this.heartThreadService.shutdownNow();
            this.heartThreadService = null;
         }
      }

      return 0;
   }

   public int init() {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InterceptResult result = interceptable.invokeV(1048577, this);
         if (result != null) {
            return result.intValue;
         }
      }

      // Calling init again while scheduled does nothing, so no second schedule is added.
      if (this.heartThreadService == null) {
         Log.i("LongSpeechHeartBeat", "longSpeech init");
         this.heartThreadService = Executors.newSingleThreadScheduledExecutor();
         Log.i("LongSpeechHeartBeat", "longSpeech start");
         // With the default 1000 ms, ticks fall at about 2 s, 3 s, 4 s and so on. A slow ping
         // delays later ticks without overlapping them. An exception thrown from run stops all
         // later ticks.
         this.heartThreadService.scheduleAtFixedRate(this, 2000L, this.connectTimeout, TimeUnit.MILLISECONDS);
      }

      return 0;
   }

   @Override
   public void run() {
      Interceptable interceptable = $ic;
      if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
         // Names the executor's worker thread each time it runs.
         Thread.currentThread().setName("sdk_long_heart");
         Log.i("LongSpeechHeartBeat", "longSpeechrun");
         this.nativePingControl.ping(this.pingData);
      }
   }

   /**
    * Takes effect only at the next init that schedules; a heartbeat already running keeps its
    * period.
    */
   public void setConnectTimeout(int connectTimeout) {
      Interceptable interceptable = $ic;
      if (interceptable == null || interceptable.invokeI(1048579, this, connectTimeout) == null) {
         this.connectTimeout = connectTimeout;
      }
   }

   public void setNativePingControl(LongSpeechHeartBeat$PingControl nativePingControl) {
      Interceptable interceptable = $ic;
      if (interceptable == null || interceptable.invokeL(1048580, this, nativePingControl) == null) {
         this.nativePingControl = nativePingControl;
      }
   }

   public void setPing(byte[] pingData) {
      Interceptable interceptable = $ic;
      if (interceptable == null || interceptable.invokeL(1048581, this, pingData) == null) {
         this.pingData = pingData;
      }
   }
}
