/*
 * Defines the token record and its circe codecs, which map it to and from a JSON object with keys
 * providerId, userId and token.
 */
package com.draletra.api.definitions

import io.circe._
import io.circe.syntax._

case class TokenData(providerId: ProviderIdentifier, userId: String, token: Option[String] = None)
object TokenData {
  implicit val encodeTokenData: ObjectEncoder[TokenData] = {
    val readOnlyKeys = Set[String]()
    // The Option encoder writes a None token as JSON null rather than dropping the key.
    io.circe.Encoder
      .forProduct3[TokenData, ProviderIdentifier, String, Option[String]]("providerId", "userId", "token")(
        o => (o.providerId, o.userId, o.token)
      )
      .mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  /**
   * A missing or null token field decodes to None.
   */
  implicit val decodeTokenData: Decoder[TokenData] =
    io.circe.Decoder.forProduct3("providerId", "userId", "token")(TokenData.apply)
}
