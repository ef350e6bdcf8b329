/*
 * Re-exports circe codecs for six java.time types from guardrailInstances as package-level
 * implicits, so model codecs in the definitions package can resolve date and time fields without
 * an import. Each value only forwards to its guardrailInstances counterpart.
 */
package com.draletra.api

import io.circe._

/**
 * A package object's members are in scope in every file of the package, with no import needed.
 */
package object definitions {
  implicit val guardrailDecodeInstant: Decoder[java.time.Instant] = guardrailInstances.guardrailDecodeInstant
  implicit val guardrailDecodeLocalDate: Decoder[java.time.LocalDate] = guardrailInstances.guardrailDecodeLocalDate
  implicit val guardrailDecodeLocalDateTime: Decoder[java.time.LocalDateTime] =
    guardrailInstances.guardrailDecodeLocalDateTime
  implicit val guardrailDecodeLocalTime: Decoder[java.time.LocalTime] = guardrailInstances.guardrailDecodeLocalTime
  implicit val guardrailDecodeOffsetDateTime: Decoder[java.time.OffsetDateTime] =
    guardrailInstances.guardrailDecodeOffsetDateTime
  implicit val guardrailDecodeZonedDateTime: Decoder[java.time.ZonedDateTime] =
    guardrailInstances.guardrailDecodeZonedDateTime
  /**
   * The encoders cover the same six types as the decoders above, so each of these types can be
   * both read and written.
   */
  implicit val guardrailEncodeInstant: Encoder[java.time.Instant] = guardrailInstances.guardrailEncodeInstant
  implicit val guardrailEncodeLocalDate: Encoder[java.time.LocalDate] = guardrailInstances.guardrailEncodeLocalDate
  implicit val guardrailEncodeLocalDateTime: Encoder[java.time.LocalDateTime] =
    guardrailInstances.guardrailEncodeLocalDateTime
  implicit val guardrailEncodeLocalTime: Encoder[java.time.LocalTime] = guardrailInstances.guardrailEncodeLocalTime
  implicit val guardrailEncodeOffsetDateTime: Encoder[java.time.OffsetDateTime] =
    guardrailInstances.guardrailEncodeOffsetDateTime
  implicit val guardrailEncodeZonedDateTime: Encoder[java.time.ZonedDateTime] =
    guardrailInstances.guardrailEncodeZonedDateTime
}
