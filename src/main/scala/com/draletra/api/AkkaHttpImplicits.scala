package com.draletra.api

import akka.http.scaladsl.unmarshalling.{FromEntityUnmarshaller, Unmarshaller}

object AkkaHttpImplicits {
  // A body that is not JSON fails the unmarshalling future
  val structuredJsonEntityUnmarshaller: FromEntityUnmarshaller[io.circe.Json] =
    Unmarshaller.stringUnmarshaller.map(io.circe.parser.parse(_).fold(throw _, identity))
}
