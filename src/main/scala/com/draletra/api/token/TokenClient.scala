/*
 * Fetches token data for a provider and user from a token HTTP service and returns the outcome as
 * an EitherT over Future. makeRequest marshals the body into an HttpRequest, and getToken builds
 * the URI, sends the request through the injected httpClient function and maps the status into
 * GetTokenResponse. Errors from marshalling, the request or decoding end up as
 * Left(Left(throwable)). Statuses other than 200 and 400 end up as Left(Right(response)).
 * GetTokenResponse.fold lets callers handle the two expected outcomes without matching on them.
 */
package com.draletra.api.token

import akka.http.scaladsl.marshalling.Marshal
import akka.http.scaladsl.model._
import akka.stream.Materializer

import scala.concurrent.{ExecutionContext, Future}

object TokenClient {
  def apply(host: String = "http://token-api.dev.example")(implicit
      httpClient: HttpRequest => Future[HttpResponse],
      ec: ExecutionContext,
      mat: Materializer
  ): TokenClient = new TokenClient(host)

  /**
   * Variant that takes the HTTP function as an ordinary argument instead of an implicit, then
   * passes it on with the implicit ec and mat.
   */
  def httpClient(httpClient: HttpRequest => Future[HttpResponse],
                 host: String = "http://token-api.dev.example"
  )(implicit ec: ExecutionContext, mat: Materializer) =
    new TokenClient(host)(httpClient, ec, mat)
}

class TokenClient(host: String = "http://token-api.dev.example")(implicit
    httpClient: HttpRequest => Future[HttpResponse],
    ec: ExecutionContext,
    mat: Materializer
) {

  val basePath = "/v1"

  import cats.implicits._
  import com.draletra.api.AkkaHttpImplicits._
  import akka.http.scaladsl.util.FastFuture
  import cats.data.EitherT
  import akka.http.scaladsl.unmarshalling._
  import com.draletra.api.Implicits.Formatter._
  /**
   * The recover turns a marshalling failure into Left(Left(x)), so the returned Future succeeds
   * even then.
   */
  private[this] def makeRequest[T: akka.http.scaladsl.marshalling.ToEntityMarshaller](method: HttpMethod,
                                                                                      uri: Uri,
                                                                                      headers: scala.collection.immutable.Seq[
                                                                                        HttpHeader
                                                                                      ],
                                                                                      entity: T,
                                                                                      protocol: HttpProtocol
  ): EitherT[Future, Either[Throwable, HttpResponse], HttpRequest] = EitherT {
    Marshal(
      entity
    ).to[RequestEntity].map[Either[Either[Throwable, HttpResponse], HttpRequest]](entity => {
      Right(HttpRequest(method = method, uri = uri, headers = headers, entity = entity, protocol = protocol))
    }) recover { case x => Left(Left(x)) }
  }

  // Decodes the JSON body of a successful response into TokenData
  val getTokenOKDecoder = structuredJsonEntityUnmarshaller.flatMap(
    _ =>
      _ =>
        json =>
          io.circe.Decoder[com.draletra.api.definitions.TokenData].decodeJson(json).fold(FastFuture.failed, FastFuture.successful)
  )

  def getToken(provider: String,
               user: String,
               headers: List[HttpHeader] = Nil
  ): EitherT[Future, Either[Throwable, HttpResponse], GetTokenResponse] = {
    makeRequest(HttpMethods.GET,
                Uri(host + basePath + "/token/" + addPath(provider) + "/" + addPath(user)),
                headers,
                HttpEntity.Empty,
                HttpProtocols.`HTTP/1.1`
    ).flatMap(request =>
      EitherT {
        httpClient(request)
          .flatMap(resp => {
            resp.status match {
              case StatusCodes.OK =>
                // If the JSON does not decode, the Future fails, and the recover below turns that
                // into Left(Left(error)).
                Unmarshal(resp.entity).to[com.draletra.api.definitions.TokenData](getTokenOKDecoder, implicitly, implicitly).map(x => Right(GetTokenResponse.OK(x)))
              case StatusCodes.BadRequest =>
                // The body is drained before BadRequest is returned, because an unread entity
                // would hold up the connection.
                resp.discardEntityBytes().future().map(_ => Right(GetTokenResponse.BadRequest))
              case _ =>
                // The response is handed back with its entity unread, so the caller can inspect it
                // and is then responsible for consuming it.
                FastFuture.successful(Left(Right(resp)))
            }
          }) recover {
          case x: Throwable => Left(Left(x))
        }
      }
    )
  }
}

sealed abstract class GetTokenResponse {
  /**
   * Because the class is sealed, this match covers both cases, and handleBadRequest is by-name so
   * it is evaluated only for BadRequest.
   */
  def fold[A](handleOK: com.draletra.api.definitions.TokenData => A, handleBadRequest: => A): A = {
    this match {
      case GetTokenResponse.OK(value) => handleOK(value)
      case GetTokenResponse.BadRequest => handleBadRequest
    }
  }
}
object GetTokenResponse {
  case class OK(value: com.draletra.api.definitions.TokenData) extends GetTokenResponse
  case object BadRequest extends GetTokenResponse
}
