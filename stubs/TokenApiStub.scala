// Stands in for the token API, which can't be had here: it serves GET /v1/token/{provider}/{user}
// on 127.0.0.1 from the tokens of a JSON file, until it is stopped.
package com.draletra.api.stub

import akka.actor.ActorSystem
import akka.http.scaladsl.Http
import akka.http.scaladsl.model.{ContentTypes, HttpEntity, StatusCodes}
import akka.http.scaladsl.server.Directives._
import com.draletra.api.definitions.{ProviderIdentifier, TokenData}
import io.circe.syntax._

import scala.concurrent.Future

object TokenApiStub {
  def start(port: Int, tokensFile: String)(implicit system: ActorSystem): Future[Http.ServerBinding] = {
    val text = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(tokensFile)), "UTF-8")
    val tokens = io.circe.parser.decode[Vector[TokenData]](text).fold(throw _, identity)
    val byUser = tokens.map(data => (data.providerId, data.userId) -> data).toMap
    val route = (get & path("v1" / "token" / Segment / Segment)) { (provider, user) =>
      ProviderIdentifier.parse(provider) match {
        case Some(providerId) =>
          val data = byUser.getOrElse((providerId, user), TokenData(providerId, user))
          complete(HttpEntity(ContentTypes.`application/json`, data.asJson.noSpaces))
        case None => complete(StatusCodes.BadRequest)
      }
    }
    Http().newServerAt("127.0.0.1", port).bind(route)
  }

  def main(args: Array[String]): Unit = {
    implicit val system: ActorSystem = ActorSystem("token-api-stub")
    import system.dispatcher
    start(args(0).toInt, args(1)).foreach(binding => println(s"Token API stand-in on ${binding.localAddress}"))
  }
}
