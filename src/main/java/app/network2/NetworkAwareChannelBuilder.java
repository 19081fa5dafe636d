/*
 * Wraps a gRPC channel builder so that each channel built by a() is paired with a connectivity
 * listener that calls enterIdle on that channel when a network becomes available or usable again.
 * a() builds from the wrapped builder and passes the result, with the public context field, to
 * NetworkMonitoringChannel. That class registers either a NetworkCallbackListener (API 24 and up,
 * with a ConnectivityManager) or a ConnectivityReceiver. The listener stays registered until
 * shutdown or shutdownNow runs the stored unregister action. Every other channel method forwards
 * unchanged to the delegate.
 */
package app.network2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.compose.ui.platform.x_2;

import io.grpc.CallOptions;
import io.grpc.ManagedChannelBuilder;
import io.grpc.ManagedChannelProvider;
import io.grpc.f_2;

import java.util.concurrent.TimeUnit;

import ra.ChannelState;
import ra.RpcCall;
import ra.RpcChannel;
import ra.RpcMethod;

import ua.DefaultChannelProvider;

public final class NetworkAwareChannelBuilder extends f_2<NetworkAwareChannelBuilder> {

    /**
     * Read only when a() runs, so it must be set before then; if it is still null, the built
     * channel registers no listener.
     */
    public Context context;
    public final ManagedChannelBuilder<?> channelBuilder;


    public NetworkAwareChannelBuilder(ManagedChannelBuilder<?> channelBuilder) {
        this.channelBuilder = channelBuilder;
    }

    @Override
    public final ManagedChannelBuilder<?> d() {
        return channelBuilder;
    }


    @Override
    public final RpcChannel a() {
        // Each call builds a new channel from the wrapped builder and wraps it with whatever
        // context is set at that moment.
        return new NetworkMonitoringChannel(channelBuilder.build(), context);
    }

    static {
        // Instantiate the bundled channel provider; failures to load it are ignored
        ManagedChannelProvider provider = null;
        // asSubclass throws ClassCastException if DefaultChannelProvider is not a
        // ManagedChannelProvider; that failure, and any constructor failure, leave provider null,
        // so b() is then skipped.
        try {
            Class<? extends ManagedChannelProvider> managedChannelProviderClass =
                    DefaultChannelProvider.class.asSubclass(ManagedChannelProvider.class);
            try {
                provider = managedChannelProviderClass.getConstructor().newInstance();
            } catch (Exception e) {
            }
        } catch (ClassCastException e) {
        }
        if (provider != null) {
            provider.b();
        }
    }


    public static final class NetworkMonitoringChannel extends RpcChannel {

        public final RpcChannel delegate;
        public final Context context;
        public final ConnectivityManager connectivityManager;
        /**
         * Guards unregisterAction so that concurrent shutdown and shutdownNow calls run the
         * unregister action at most once.
         */
        public final Object lock = new Object();
        /**
         * Null until registration succeeds, and null again after the first shutdown; it holds the
         * unregister call matching whichever listener was registered.
         */
        public Runnable unregisterAction;


        public NetworkMonitoringChannel(RpcChannel delegate, Context context) {
            this.delegate = delegate;
            this.context = context;

            // Without a context no listener is registered, so the channel only forwards calls and
            // shutdown has nothing to unregister.
            if (context == null) {
                connectivityManager = null;
                return;
            }

            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // A SecurityException from registration is swallowed; it is thrown before
            // unregisterAction is assigned, so that field stays null and the channel runs without
            // monitoring.
            try {
                registerNetworkCallback();
            } catch (SecurityException e) {
            }
        }


        @Override
        public final RpcChannel shutdown() {
            synchronized (lock) {
                if (unregisterAction != null) {
                    unregisterAction.run();
                    unregisterAction = null;
                }
            }
            // The listener is removed before the delegate is shut down, so later network events no
            // longer reach it.
            return delegate.shutdown();
        }

        @Override
        public final RpcChannel shutdownNow() {
            synchronized (lock) {
                if (unregisterAction != null) {
                    unregisterAction.run();
                    unregisterAction = null;
                }
            }
            return delegate.shutdownNow();
        }


        public final void registerNetworkCallback() {
            // Use a NetworkCallback on API 24+ when a ConnectivityManager is available, otherwise a BroadcastReceiver
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && connectivityManager != null) {
                // The modern way: NetworkCallback
                ConnectivityManager.NetworkCallback callback = new NetworkCallbackListener();

                // The callback is handed to x_2.v together with the manager; the unregister lambda
                // below captures this same callback instance, which unregisterNetworkCallback
                // needs.
                x_2.v(
                        connectivityManager,
                        callback
                );

                unregisterAction = () -> connectivityManager.unregisterNetworkCallback(callback);
            } else {
                // The legacy way: BroadcastReceiver
                BroadcastReceiver receiver = new ConnectivityReceiver();
                IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                context.registerReceiver(receiver, filter);

                unregisterAction = () -> context.unregisterReceiver(receiver);
            }
        }


        // Inner class for Modern Android (API 24+)
        public final class NetworkCallbackListener extends ConnectivityManager.NetworkCallback {

            @Override
            public final void onAvailable(Network network) {
                // Each newly available network sends the delegate into idle.
                delegate.enterIdle();
            }

            @Override
            public final void onBlockedStatusChanged(Network network, boolean blocked) {
                // Only a change to unblocked triggers enterIdle; becoming blocked is ignored.
                if (!blocked) {
                    delegate.enterIdle();
                }
            }
        }

        // fallback
        @SuppressWarnings("deprecation")
        public final class ConnectivityReceiver extends BroadcastReceiver {

            /**
             * Starts false, so the first broadcast that reports a connection counts as a change
             * and triggers enterIdle.
             */
            public boolean wasConnected = false;

            @Override
            public final void onReceive(Context context, Intent intent) {
                // Looks up the manager through the broadcast's context rather than the outer
                // field.
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeInfo = cm.getActiveNetworkInfo();

                // Example: broadcasts reporting connected, connected, disconnected, connected call
                // enterIdle on the first and fourth only.
                boolean previouslyConnected = wasConnected;
                boolean isConnected = (activeInfo != null && activeInfo.isConnected());
                wasConnected = isConnected;

                // Only act if the status has actually "flipped" to TRUE
                if (isConnected && !previouslyConnected) {
                    delegate.enterIdle();
                }
            }
        }



        @Override
        public final String authority() {
            // This and the remaining overrides forward unchanged to the delegate; only the two
            // shutdown methods add behavior.
            return this.delegate.authority();
        }

        @Override
        public final <RequestT, ResponseT> RpcCall<RequestT, ResponseT> newCall(RpcMethod<RequestT, ResponseT> methodDescriptor, CallOptions callOptions) {
            return this.delegate.newCall(methodDescriptor, callOptions);
        }


        @Override
        public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
            return this.delegate.awaitTermination(timeout, unit);
        }

        @Override
        public final ChannelState getState() {
            return this.delegate.getState();
        }

        @Override
        public final void notifyWhenStateChanged(ChannelState source, com.google.firebase.firestore.remote.f_2 callback) {
            this.delegate.notifyWhenStateChanged(source, callback);
        }

        @Override
        public final void enterIdle() {
            this.delegate.enterIdle();
        }
    }



}
