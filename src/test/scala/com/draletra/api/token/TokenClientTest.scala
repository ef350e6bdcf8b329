/*
 * Runs the client against the stub server and checks each outcome: a stored token, a user with no
 * token, a refused provider, an unmodelled status, a refused connection and a user with a space
 * and a slash.
 */
package com.draletra.api.token

import akka.actor.ActorSystem
import akka.http.scaladsl.Http
import akka.http.scaladsl.model.StatusCodes
import com.draletra.api.definitions.{ProviderIdentifier, TokenData}
import com.draletra.api.stub.TokenApiStub
import org.junit.Assert._
import org.junit.{AfterClass, BeforeClass, Test}

import scala.concurrent.Await
import scala.concurrent.duration._

/**
 * JUnit 4 class setup must be static, which the companion's methods provide, and both fields stay
 * null until startServer runs.
 */
object TokenClientTest {
  var system: ActorSystem = _
  var binding: Http.ServerBinding = _

  @BeforeClass def startServer(): Unit = {
    system = ActorSystem("token-client-test")
    // Port 0 lets the system pick a free port, which getToken reads back from the binding.
    binding = Await.result(TokenApiStub.start(0, "stubs/tokens.json")(system), 10.seconds)
  }

  @AfterClass def stopServer(): Unit = {
    Await.result(binding.unbind(), 10.seconds)
    Await.result(system.terminate(), 10.seconds)
  }
}

class TokenClientTest {
  import TokenClientTest._

  private def getToken(provider: String, user: String, port: Int = binding.localAddress.getPort) = {
    implicit val actorSystem: ActorSystem = system
    import actorSystem.dispatcher
    val client = TokenClient.httpClient(Http().singleRequest(_), s"http://127.0.0.1:$port")
    Await.result(client.getToken(provider, user).value, 10.seconds)
  }

  private def ok(providerId: ProviderIdentifier, user: String, token: Option[String]) =
    Right(GetTokenResponse.OK(TokenData(providerId, user, token)))

  @Test def storedTokenComesBackInOK(): Unit =
    assertEquals(ok(ProviderIdentifier.Gh, "alice", Some("gh-alice-token")), getToken("gh", "alice"))

  @Test def userWithNoTokenGetsOKWithNone(): Unit =
    assertEquals(ok(ProviderIdentifier.Bb, "zed", None), getToken("bb", "zed"))

  @Test def unknownProviderGivesBadRequest(): Unit =
    assertEquals(Right(GetTokenResponse.BadRequest), getToken("GH", "alice"))

  /**
   * An empty user leaves a trailing slash with no last segment, so no route matches and the stub
   * answers 404, which the client hands back as the raw response.
   */
  @Test def unmodelledStatusComesBackAsTheResponse(): Unit = getToken("gh", "") match {
    case Left(Right(response)) =>
      response.discardEntityBytes(system)
      assertEquals(StatusCodes.NotFound, response.status)
    case other => fail(s"expected Left(Right(response)), got $other")
  }

  @Test def nothingListeningGivesAFailure(): Unit = {
    // Binding and then closing a loopback socket gives a port nothing listens on, unless it is
    // reused meanwhile, so the connection fails as Left(Left).
    val socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress)
    socket.close()
    assertTrue(getToken("gh", "alice", socket.getLocalPort).left.exists(_.isLeft))
  }

  @Test def userWithSpaceAndSlashReachesTheServerAsOneSegment(): Unit =
    assertEquals(ok(ProviderIdentifier.Gh, "dev ops/ci", Some("gh-ci-token")), getToken("gh", "dev ops/ci"))
}
