package com.draletra.api

import io.circe.Decoder
import io.circe.Encoder
import io.circe.java8.time._

package object definitions {
  // Falls back to epoch milliseconds when the value is not an ISO timestamp
  implicit val guardrailDecodeInstant: Decoder[java.time.Instant] = Decoder[java.time.Instant].or(
    Decoder[Long].map(java.time.Instant.ofEpochMilli)
  )
  /**
   * Falls back to the Instant decoder, epoch milliseconds included, and takes the date in UTC
   * rather than the JVM default zone.
   */
  implicit val guardrailDecodeLocalDate: Decoder[java.time.LocalDate] = Decoder[java.time.LocalDate].or(
    Decoder[java.time.Instant].map(_.atZone(java.time.ZoneOffset.UTC).toLocalDate)
  )
  /**
   * LocalDateTime, LocalTime and ZonedDateTime have no fallback and accept only their ISO text
   * form.
   */
  implicit val guardrailDecodeLocalDateTime: Decoder[java.time.LocalDateTime] = Decoder[java.time.LocalDateTime]
  implicit val guardrailDecodeLocalTime: Decoder[java.time.LocalTime] = Decoder[java.time.LocalTime]
  /**
   * Values with no offset are decoded as instants and always get offset Z.
   */
  implicit val guardrailDecodeOffsetDateTime: Decoder[java.time.OffsetDateTime] = Decoder[java.time.OffsetDateTime].or(
    Decoder[java.time.Instant].map(_.atZone(java.time.ZoneOffset.UTC).toOffsetDateTime)
  )
  implicit val guardrailDecodeZonedDateTime: Decoder[java.time.ZonedDateTime] = Decoder[java.time.ZonedDateTime]
  implicit val guardrailEncodeInstant: Encoder[java.time.Instant] = Encoder[java.time.Instant]
  implicit val guardrailEncodeLocalDate: Encoder[java.time.LocalDate] = Encoder[java.time.LocalDate]
  implicit val guardrailEncodeLocalDateTime: Encoder[java.time.LocalDateTime] = Encoder[java.time.LocalDateTime]
  implicit val guardrailEncodeLocalTime: Encoder[java.time.LocalTime] = Encoder[java.time.LocalTime]
  implicit val guardrailEncodeOffsetDateTime: Encoder[java.time.OffsetDateTime] = Encoder[java.time.OffsetDateTime]
  implicit val guardrailEncodeZonedDateTime: Encoder[java.time.ZonedDateTime] = Encoder[java.time.ZonedDateTime]
}
