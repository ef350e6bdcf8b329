/*
 * JUnit checks of the JSON codecs: a TokenData without a token writes an explicit null and reads
 * back equal, the upper-case id GH is refused, and dates and times take the epoch-millisecond and
 * instant fallbacks.
 */
package com.draletra.api.definitions

import io.circe.{Decoder, Json}
import io.circe.parser.decode
import io.circe.syntax._
import org.junit.Assert._
import org.junit.Test

class DefinitionsTest {
  @Test def tokenDataWithNoTokenWritesNullAndDecodesBack(): Unit = {
    val data = TokenData(ProviderIdentifier.Bb, "bob")
    val json = data.asJson
    assertEquals(Some(Json.Null), json.hcursor.downField("token").focus)
    assertEquals(Right(data), json.as[TokenData])
  }

  @Test def providerIdOtherThanGhOrBbFailsToDecode(): Unit = {
    assertTrue(decode[TokenData]("""{"providerId":"GH","userId":"bob","token":null}""").isLeft)
  }

  @Test def dateAndTimeFallBackToEpochMillisAndInstants(): Unit = {
    // 2023-11-14T22:13:20Z, a day earlier in UTC than east of it
    val millis = Json.fromLong(1700000000000L)
    assertEquals(Right(java.time.Instant.parse("2023-11-14T22:13:20Z")), Decoder[java.time.Instant].decodeJson(millis))
    // In UTC the date is the 14th, while at UTC+2 the same instant reads 00:13:20 on the 15th, so
    // the fixed zone decides the answer.
    assertEquals(Right(java.time.LocalDate.of(2023, 11, 14)), Decoder[java.time.LocalDate].decodeJson(millis))
    // A bare number carries no offset, so the fallback gives offset Z.
    assertEquals(
      Right(java.time.OffsetDateTime.of(2023, 11, 14, 22, 13, 20, 0, java.time.ZoneOffset.UTC)),
      Decoder[java.time.OffsetDateTime].decodeJson(millis)
    )
    assertEquals(Right(java.time.LocalDate.of(2024, 2, 29)), decode[java.time.LocalDate]("\"2024-02-29\""))
    // A leap second is instant text only, so it takes the fallback
    assertEquals(
      Right(java.time.OffsetDateTime.of(2016, 12, 31, 23, 59, 59, 0, java.time.ZoneOffset.UTC)),
      decode[java.time.OffsetDateTime]("\"2016-12-31T23:59:60Z\"")
    )
  }
}
