/*
 * Wraps another SSLSocketFactory so that the sockets it creates are limited to chosen TLS
 * versions. Each createSocket overload passes its arguments to the delegate unchanged and then
 * sends the result through applyProtocols. Cipher suite queries go straight to the delegate. The
 * protocol list is fixed once, at construction.
 */
package net.ralmero

import android.os.Build
import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import org.acra.security.TLS

class TlsSocketFactory(
        private val delegate: SSLSocketFactory,
        tlsVersions: List<TLS>
) : SSLSocketFactory() {

    /**
     * Copies the list before removing from it, so the caller's list stays unchanged; below Android
     * Q, TLS 1.3 is dropped, then each entry is mapped to its protocol name.
     */
    private val protocols = ArrayList(tlsVersions).apply {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            remove(TLS.V1_3)
        }
    }.map { it.id }

    private fun applyProtocols(socket: Socket): Socket {
        return if (socket is SSLSocket) {
            // Protocols are replaced only when the socket supports at least one of them; otherwise
            // it keeps its own defaults. Sockets that aren't SSL pass through untouched.
            if (socket.supportedProtocols.any(protocols::contains)) {
                socket.enabledProtocols = protocols.toTypedArray()
            }
            socket
        } else {
            socket
        }
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return delegate.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return delegate.supportedCipherSuites
    }

    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket {
        return applyProtocols(delegate.createSocket(s, host, port, autoClose))
    }

    override fun createSocket(host: String, port: Int): Socket {
        return applyProtocols(delegate.createSocket(host, port))
    }

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket {
        return applyProtocols(delegate.createSocket(host, port, localHost, localPort))
    }

    override fun createSocket(host: InetAddress, port: Int): Socket {
        return applyProtocols(delegate.createSocket(host, port))
    }

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        return applyProtocols(delegate.createSocket(address, port, localAddress, localPort))
    }

}
