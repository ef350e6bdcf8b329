/*
 * Defines a closed set of provider identifiers, each carrying its string value, and derives
 * parsing, JSON codecs, path and display forms from that value; decoding goes through parse, so it
 * fails for unknown strings.
 */
package com.draletra.api.definitions

import com.draletra.api.Implicits
import io.circe.Decoder
import io.circe.Encoder

sealed abstract class ProviderIdentifier(val value: String) {
  override def toString: String = value
}

object ProviderIdentifier {
  object members {
    case object Gh extends ProviderIdentifier("gh")
    case object Bb extends ProviderIdentifier("bb")
  }

  val Gh: ProviderIdentifier = members.Gh

  val Bb: ProviderIdentifier = members.Bb

  val values = Vector(Gh, Bb)

  /**
   * Matching is exact and case-sensitive, so "gh" yields Gh but "GH" yields None.
   */
  def parse(value: String): Option[ProviderIdentifier] = values.find(_.value == value)
  implicit val encodeProviderIdentifier: Encoder[ProviderIdentifier] = Encoder[String].contramap(_.value)
  implicit val decodeProviderIdentifier: Decoder[ProviderIdentifier] =
    Decoder[String].emap(s => parse(s).toRight(s"$s not a member of ProviderIdentifier"))
  implicit val addPathProviderIdentifier: Implicits.AddPath[ProviderIdentifier] = Implicits.AddPath.build(_.value)
  implicit val showProviderIdentifier: Implicits.Show[ProviderIdentifier] = Implicits.Show.build(_.value)
}
