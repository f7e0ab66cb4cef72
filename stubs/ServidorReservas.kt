// Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that
// does the work of every call in api/ApiService.kt (users, tokens, caravans and bookings, kept in
// memory and seeded from stubs/semilla.json). Tests and the start command point the app at it
// through the unavida.api.url system property.
package stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.util.UUID

class ServidorReservas private constructor(semilla: File) {

    private class Usuario(
        val id: Int, var name: String, var email: String, val password: String,
        var birthDate: String?, var dni: String?, val isAdmin: Boolean
    )

    private class Reserva(
        val id: Int, val userId: Int, val caravanaId: Int, val recogida: LocalDate,
        val entrega: LocalDate, val mascotas: Boolean, val observaciones: String?
    )

    private class Respuesta(val status: Int, val cuerpo: Any)

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val usuarios = mutableListOf<Usuario>()
    private val tokens = mutableMapOf<String, Int>()
    private val caravanas: List<JsonObject>
    private val reservas = mutableListOf<Reserva>()
    private var ultimaReserva = 0

    /** Base URL of the API, as ApiClient takes it. */
    val url: String get() = "http://127.0.0.1:${http.address.port}/api/"

    init {
        val datos = json(semilla.readText())
        caravanas = datos.getAsJsonArray("caravanas").map { it.asJsonObject }
        datos.getAsJsonArray("usuarios").map { it.asJsonObject }.forEach {
            usuarios += Usuario(
                usuarios.size + 1, it.texto("name")!!, it.texto("email")!!, it.texto("password")!!,
                it.texto("birth_date"), it.texto("dni"), it.get("is_admin")?.asBoolean == true
            )
        }
        http.createContext("/api/") { ex -> responder(ex) }
        http.start()
    }

    private fun responder(ex: HttpExchange) {
        val r = try {
            atender(ex)
        } catch (e: Exception) {
            Respuesta(400, mapOf("success" to false, "message" to "Petición no válida"))
        }
        val bytes = gson.toJson(r.cuerpo).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(r.status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun atender(ex: HttpExchange): Respuesta {
        val ruta = ex.requestURI.path.removePrefix("/api/").trim('/').split('/')
        val metodo = ex.requestMethod
        val cuerpo = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        when {
            metodo == "POST" && ruta == listOf("register") -> return registrar(json(cuerpo))
            metodo == "POST" && ruta == listOf("login") -> return login(json(cuerpo))
            metodo == "GET" && ruta == listOf("autocaravanas") ->
                return Respuesta(200, mapOf("data" to caravanas.map { caravana(it) }))
            metodo == "GET" && ruta == listOf("caravanas", "disponibles") -> return disponibles(consulta(ex.requestURI.rawQuery))
        }
        val usuario = ex.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("Bearer ") }
            ?.let { tokens[it.removePrefix("Bearer ")] }?.let { id -> usuarios.first { it.id == id } }
            ?: return Respuesta(401, mapOf("success" to false, "message" to "No autenticado"))
        val id = ruta.getOrNull(1)?.toIntOrNull()
        return when {
            ruta == listOf("user") && metodo == "GET" -> Respuesta(200, usuario(usuario))
            ruta == listOf("user") && metodo == "PUT" -> actualizarPerfil(usuario, consulta(cuerpo))
            ruta == listOf("reservas") && metodo == "GET" ->
                Respuesta(200, mapOf("data" to reservas.filter { it.userId == usuario.id }.map { reserva(it) }))
            ruta == listOf("reservas") && metodo == "POST" -> guardarReserva(usuario, null, json(cuerpo))
            ruta.size == 2 && ruta[0] == "reservas" && id != null -> {
                val existente = reservas.find { it.id == id && it.userId == usuario.id }
                    ?: return Respuesta(404, mapOf("success" to false, "message" to "Reserva no encontrada"))
                when (metodo) {
                    "PUT" -> guardarReserva(usuario, existente, json(cuerpo))
                    "DELETE" -> {
                        reservas.remove(existente)
                        Respuesta(200, mapOf("success" to true, "message" to "Reserva eliminada"))
                    }
                    else -> noEncontrada()
                }
            }
            else -> noEncontrada()
        }
    }

    private fun registrar(datos: JsonObject): Respuesta {
        val email = datos.texto("email")?.trim().orEmpty()
        val password = datos.texto("password").orEmpty()
        val error = when {
            datos.texto("name").isNullOrBlank() || email.isEmpty() || password.isEmpty() ->
                "Nombre, email y contraseña son obligatorios"
            usuarios.any { it.email.equals(email, ignoreCase = true) } -> "El email ya está registrado"
            password != datos.texto("password_confirmation") -> "Las contraseñas no coinciden"
            else -> null
        }
        if (error != null) return Respuesta(422, mapOf("success" to false, "message" to error))
        val nuevo = Usuario(
            usuarios.size + 1, datos.texto("name")!!.trim(), email, password,
            datos.texto("birth_date"), datos.texto("dni"), false
        )
        usuarios += nuevo
        return Respuesta(201, sesion(nuevo, "Usuario registrado"))
    }

    private fun login(datos: JsonObject): Respuesta {
        val usuario = usuarios.find {
            it.email.equals(datos.texto("email"), ignoreCase = true) && it.password == datos.texto("password")
        } ?: return Respuesta(401, mapOf("success" to false, "message" to "Email o contraseña incorrectos"))
        return Respuesta(200, sesion(usuario, "Sesión iniciada"))
    }

    private fun sesion(usuario: Usuario, mensaje: String): Map<String, Any> {
        val token = UUID.randomUUID().toString()
        tokens[token] = usuario.id
        return mapOf("success" to true, "message" to mensaje, "token" to token, "user" to usuario(usuario))
    }

    private fun actualizarPerfil(usuario: Usuario, campos: Map<String, String>): Respuesta {
        campos["name"]?.let { usuario.name = it }
        campos["email"]?.let { usuario.email = it }
        campos["birth_date"]?.let { usuario.birthDate = it }
        campos["dni"]?.let { usuario.dni = it }
        return Respuesta(200, mapOf("success" to true, "message" to "Perfil actualizado correctamente"))
    }

    private fun disponibles(params: Map<String, String>): Respuesta {
        val inicio = fecha(params["fecha_inicio"])
        val fin = fecha(params["fecha_fin"])
        if (inicio == null || fin == null || fin < inicio) {
            return Respuesta(422, mapOf("errors" to mapOf("fecha_fin" to listOf("El rango de fechas no es válido"))))
        }
        val libres = caravanas.filter { c -> reservas.none { solapa(it, c.get("id").asInt, inicio, fin) } }
        return Respuesta(200, mapOf("data" to libres.map { caravana(it) }))
    }

    private fun guardarReserva(usuario: Usuario, existente: Reserva?, datos: JsonObject): Respuesta {
        val caravanaId = datos.get("autocaravana_id")?.asInt
        val recogida = fecha(datos.texto("fecha_recogida"))
        val entrega = fecha(datos.texto("fecha_entrega"))
        val errores = linkedMapOf<String, List<String>>()
        if (caravanas.none { it.get("id").asInt == caravanaId }) {
            errores["autocaravana_id"] = listOf("La autocaravana seleccionada no existe")
        }
        if (recogida == null) errores["fecha_recogida"] = listOf("La fecha de recogida no es válida")
        if (entrega == null) errores["fecha_entrega"] = listOf("La fecha de entrega no es válida")
        if (recogida != null && entrega != null && entrega < recogida) {
            errores["fecha_entrega"] = listOf("La fecha de entrega no puede ser anterior a la de recogida")
        }
        if (errores.isNotEmpty()) return Respuesta(422, mapOf("errors" to errores))
        if (reservas.any { it !== existente && solapa(it, caravanaId!!, recogida!!, entrega!!) }) {
            return Respuesta(409, mapOf(
                "success" to false, "message" to "La autocaravana no está disponible en esas fechas"
            ))
        }
        val reserva = Reserva(
            existente?.id ?: ++ultimaReserva, usuario.id, caravanaId!!, recogida!!, entrega!!,
            datos.get("tiene_mascotas")?.asBoolean == true, datos.texto("observaciones")
        )
        if (existente == null) reservas += reserva else reservas[reservas.indexOf(existente)] = reserva
        val mensaje = if (existente == null) "Reserva creada" else "Reserva actualizada"
        return Respuesta(if (existente == null) 201 else 200, mapOf("success" to true, "message" to mensaje))
    }

    /** Both ranges are inclusive: a booking that ends the day another starts overlaps it. */
    private fun solapa(r: Reserva, caravanaId: Int, inicio: LocalDate, fin: LocalDate) =
        r.caravanaId == caravanaId && r.recogida <= fin && inicio <= r.entrega

    private fun usuario(u: Usuario) = mapOf(
        "id" to u.id, "name" to u.name, "email" to u.email, "birth_date" to u.birthDate,
        "dni" to u.dni, "is_admin" to u.isAdmin
    )

    private fun caravana(c: JsonObject) = c.deepCopy().apply {
        addProperty("imagen_url", url.removeSuffix("api/") + "imagenes/" + remove("imagen").asString)
    }

    private fun reserva(r: Reserva) = mapOf(
        "id" to r.id, "user_id" to r.userId, "autocaravana_id" to r.caravanaId,
        "fecha_recogida" to r.recogida.toString(), "fecha_entrega" to r.entrega.toString(),
        "tiene_mascotas" to if (r.mascotas) 1 else 0, "observaciones" to r.observaciones,
        "autocaravana" to caravana(caravanas.first { it.get("id").asInt == r.caravanaId })
    )

    private fun noEncontrada() = Respuesta(404, mapOf("success" to false, "message" to "Ruta no encontrada"))

    private fun json(texto: String): JsonObject = gson.fromJson(texto, JsonObject::class.java)

    private fun JsonObject.texto(campo: String) = get(campo)?.takeUnless { it.isJsonNull }?.asString

    private fun fecha(texto: String?) = try { texto?.let { LocalDate.parse(it) } } catch (e: Exception) { null }

    /** Parses a query string or a form body. */
    private fun consulta(texto: String?) = texto.orEmpty().split('&').filter { '=' in it }.associate {
        val (k, v) = it.split('=', limit = 2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

    companion object {
        /** Starts the stand-in on a free port of 127.0.0.1, seeded from [semilla]. */
        fun iniciar(semilla: File = File("stubs/semilla.json")) = ServidorReservas(semilla)
    }
}
