package start

import backend.BackendServer
import org.junit.AfterClass
import org.junit.BeforeClass
import java.nio.file.Paths

/** Tests that need the backend stand-in: it runs on this machine and the app is pointed at it. */
abstract class BackendTest {
    companion object {
        lateinit var server: BackendServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BackendServer(Paths.get("stubs/backend-data.json"))
            System.setProperty("backend.url", server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
