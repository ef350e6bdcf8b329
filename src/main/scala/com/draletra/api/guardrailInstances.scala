/*
 * Supplies circe decoders and encoders for java.time types, taken from the instances imported from
 * circe's java8 time module. Decoders for Instant, LocalDate and OffsetDateTime first try those
 * instances; when they fail, the decoders read a JSON number as epoch milliseconds. The LocalDate
 * and OffsetDateTime decoders reuse the Instant decoder and place the result in UTC.
 */
package com.draletra.api

import io.circe.Decoder
import io.circe.Encoder
import io.circe.java8.time._

object guardrailInstances {
  // Falls back to epoch milliseconds when the value is not an ISO timestamp
  val guardrailDecodeInstant: Decoder[java.time.Instant] = Decoder[java.time.Instant].or(
    Decoder[Long].map(java.time.Instant.ofEpochMilli)
  )
  /**
   * A number such as 86400000 becomes 1970-01-02, because the instant is read in UTC before the
   * time of day is dropped.
   */
  val guardrailDecodeLocalDate: Decoder[java.time.LocalDate] = Decoder[java.time.LocalDate].or(
    guardrailDecodeInstant.map(_.atZone(java.time.ZoneOffset.UTC).toLocalDate)
  )
  val guardrailDecodeLocalDateTime: Decoder[java.time.LocalDateTime] = Decoder[java.time.LocalDateTime]
  val guardrailDecodeLocalTime: Decoder[java.time.LocalTime] = Decoder[java.time.LocalTime]
  val guardrailDecodeOffsetDateTime: Decoder[java.time.OffsetDateTime] = Decoder[java.time.OffsetDateTime].or(
    guardrailDecodeInstant.map(_.atZone(java.time.ZoneOffset.UTC).toOffsetDateTime)
  )
  val guardrailDecodeZonedDateTime: Decoder[java.time.ZonedDateTime] = Decoder[java.time.ZonedDateTime]
  val guardrailEncodeInstant: Encoder[java.time.Instant] = Encoder[java.time.Instant]
  val guardrailEncodeLocalDate: Encoder[java.time.LocalDate] = Encoder[java.time.LocalDate]
  val guardrailEncodeLocalDateTime: Encoder[java.time.LocalDateTime] = Encoder[java.time.LocalDateTime]
  val guardrailEncodeLocalTime: Encoder[java.time.LocalTime] = Encoder[java.time.LocalTime]
  val guardrailEncodeOffsetDateTime: Encoder[java.time.OffsetDateTime] = Encoder[java.time.OffsetDateTime]
  val guardrailEncodeZonedDateTime: Encoder[java.time.ZonedDateTime] = Encoder[java.time.ZonedDateTime]
}
