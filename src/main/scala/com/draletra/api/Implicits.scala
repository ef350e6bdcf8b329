package com.draletra.api

object Implicits {
  trait AddPath[T] {
    def addPath(value: T): String
  }
  object AddPath {
    def build[T](f: T => String): AddPath[T] = value => f(value)
    implicit val addPathString: AddPath[String] = build(identity)
  }

  trait Show[T] {
    def show(value: T): String
  }
  object Show {
    def build[T](f: T => String): Show[T] = value => f(value)
  }

  object Formatter {
    // Percent-encodes the whole value, so a space or a slash stays inside one path segment
    def addPath[T](value: T)(implicit ev: AddPath[T]): String =
      java.net.URLEncoder.encode(ev.addPath(value), "UTF-8").replace("+", "%20")
  }
}
