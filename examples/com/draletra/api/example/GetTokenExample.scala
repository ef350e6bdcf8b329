/*
 * Sends one token request to the base URL in the first argument, for the provider and user in the
 * next two, prints the outcome, then shuts everything down.
 */
package com.draletra.api.example

import akka.actor.ActorSystem
import akka.http.scaladsl.Http
import com.draletra.api.token.TokenClient

import scala.concurrent.Await
import scala.concurrent.duration._

// Asks the token API at the first argument for the token of a provider and a user
object GetTokenExample {
  def main(args: Array[String]): Unit = {
    implicit val system: ActorSystem = ActorSystem("get-token-example")
    import system.dispatcher
    val client = TokenClient.httpClient(Http().singleRequest(_), args(0))
    val answer = client.getToken(args(1), args(2)).value.map {
      case Right(response) => response.fold(data => s"OK: $data", "Bad request: unknown provider")
      case Left(Right(response)) =>
        // Drains the unread body, which would otherwise keep holding its pooled connection.
        response.discardEntityBytes()
        s"Unexpected status: ${response.status}"
      case Left(Left(error)) => s"Failed: $error"
    }
    // A timeout or a failed future throws here, and the finally block still shuts down.
    try println(Await.result(answer, 30.seconds))
    finally Http().shutdownAllConnectionPools().onComplete(_ => system.terminate())
  }
}
