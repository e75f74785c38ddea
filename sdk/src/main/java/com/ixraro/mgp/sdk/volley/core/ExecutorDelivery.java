/*
 * Delivers results and errors to request listeners on the thread of the given Handler, which
 * RequestQueue creates on the main looper. Successes and errors both go through one
 * DeliveryRunnable; errors are wrapped with Response.error so the runnable can branch on
 * isSuccess(). A request is finished after delivery unless the response is intermediate.
 */
package com.ixraro.mgp.sdk.volley.core;

import android.os.Handler;

import com.ixraro.mgp.sdk.volley.error.VolleyError;
import com.ixraro.mgp.sdk.volley.request.Request;

/**
 * 在主线程交付结果与错误
 */
public class ExecutorDelivery implements ResponseDelivery {
	private final Handler handler;

	public ExecutorDelivery(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void postResponse(Request<?> request, Response<?> response) {
		postResponse(request, response, null);
	}

	@Override
	public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
		// Marked delivered on the worker thread before posting, so a later 304 for the same
		// request can be recognised by NetworkDispatcher even if the post has not run yet.
		request.markDelivered();
		request.addMarker("post-response");
		handler.post(new DeliveryRunnable(request, response, runnable));
	}

	@Override
	public void postError(Request<?> request, VolleyError error) {
		request.addMarker("post-error");
		handler.post(new DeliveryRunnable(request, Response.error(error), null));
	}

	private static class DeliveryRunnable implements Runnable {
		private final Request request;
		private final Response response;
		private final Runnable runnable;

		DeliveryRunnable(Request request, Response response, Runnable runnable) {
			this.request = request;
			this.response = response;
			this.runnable = runnable;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			// Cancellation is checked again on the delivery thread, because a request can be
			// canceled between posting and running.
			if (request.isCanceled()) {
				request.finish("canceled-at-delivery");
				return;
			}
			if (response.isSuccess()) {
				request.deliverResponse(response.result);
			} else {
				request.deliverError(response.error);
			}
			// An intermediate (cached, needs-refresh) response leaves the request open so the
			// network result can still be delivered and finish it.
			if (response.intermediate) {
				request.addMarker("intermediate-response");
			} else {
				request.finish("done");
			}
			// The extra runnable runs last, after the listener; CacheDispatcher uses it to queue
			// the refresh request.
			if (runnable != null) {
				runnable.run();
			}
		}
	}
}
